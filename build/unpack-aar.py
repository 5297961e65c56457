"""Unpacks one AAR into <dir>/<name>/, once; aapt 1 rejects <id name="x"/>, so those become items."""
import os, re, sys, zipfile

aar, top = sys.argv[1], sys.argv[2]
out = os.path.join(top, os.path.basename(aar)[:-len(".aar")])
if not os.path.isdir(out):
    zipfile.ZipFile(aar).extractall(out)
    for folder, _, names in os.walk(os.path.join(out, "res")):
        if os.path.basename(folder).startswith("values"):
            for name in names:
                path = os.path.join(folder, name)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                fixed = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(fixed)
