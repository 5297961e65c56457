#!/usr/bin/env bash
# Starts the WebDAV server of build/webdav/apache2.conf (needs apache2 and apache2-utils installed):
# http://127.0.0.1:8087/, user "writer", password "lingxi-dav", files in /tmp/lingxi-webdav/dav.
# Starting it again while it runs changes nothing.
set -euo pipefail
export WEBDAV_DIR=/tmp/lingxi-webdav
mkdir -p "$WEBDAV_DIR/dav" "$WEBDAV_DIR/lock" "$WEBDAV_DIR/run"
htpasswd -cb "$WEBDAV_DIR/htpasswd" writer lingxi-dav 2>/dev/null
if [ "$(id -u)" = 0 ]; then chown -R www-data:www-data "$WEBDAV_DIR/dav" "$WEBDAV_DIR/lock"; fi
/usr/sbin/apache2 -f "$(cd "$(dirname "$0")" && pwd)/apache2.conf" -k start
