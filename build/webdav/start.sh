#!/usr/bin/env bash
# Starts the WebDAV server of build/webdav/apache2.conf (needs apache2 and apache2-utils installed):
# http://127.0.0.1:8087/, user "writer", password "lingxi-dav", files in /tmp/lingxi-webdav/dav.
# Starting it again while it runs changes nothing; a pid file left by a server that was killed
# (its pid may since belong to another process, which apache2 takes for itself) is removed.
set -euo pipefail
export WEBDAV_DIR=/tmp/lingxi-webdav
mkdir -p "$WEBDAV_DIR/dav" "$WEBDAV_DIR/lock" "$WEBDAV_DIR/run"
htpasswd -cb "$WEBDAV_DIR/htpasswd" writer lingxi-dav 2>/dev/null
if [ "$(id -u)" = 0 ]; then chown -R www-data:www-data "$WEBDAV_DIR/dav" "$WEBDAV_DIR/lock"; fi
answers() { (exec 3<>/dev/tcp/127.0.0.1/8087) 2>/dev/null; }
if answers; then exit 0; fi
rm -f "$WEBDAV_DIR/run/apache2.pid"
/usr/sbin/apache2 -f "$(cd "$(dirname "$0")" && pwd)/apache2.conf" -k start
for _ in $(seq 50); do answers && exit 0; sleep 0.2; done
echo "The WebDAV server did not start:" >&2; tail -5 "$WEBDAV_DIR/error.log" >&2; exit 1
