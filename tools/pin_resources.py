#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource that res/ defines
the number R.java holds for it (R.java stays the one R). Run from the project root after adding resources."""
import os, re, sys

JAVA = "src/main/java"
R_JAVA = JAVA + "/com/ixrorix/drivingassistant/R.java"
RES = "src/main/res"
VALUES_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "string-array": "array", "array": "array", "integer-array": "array", "attr": "attr"}

def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"int (\w+) = (0x7f[0-9a-f]{6})", line)
        if m:
            ids[(kind, m.group(1))] = m.group(2)
    return ids

def defined():
    out = set()
    for d in sorted(os.listdir(RES)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(RES, d))):
            path = os.path.join(RES, d, f)
            if kind == "values":
                if f in ("public.xml", "ids.xml"):
                    continue
                text = open(path, encoding="utf-8").read()
                for tag, name in re.findall(r"<([\w-]+)\s+name=\"(\w+)\"", text):
                    if tag in VALUES_TAGS:
                        out.add((VALUES_TAGS[tag], name.replace(".", "_")))
                    elif tag == "item" and re.search(r'<item\s+name="%s"\s+type="(\w+)"' % name, text):
                        out.add((re.search(r'<item\s+name="%s"\s+type="(\w+)"' % name, text).group(1), name))
            else:
                out.add((kind, f.split(".")[0]))
    return out

def used_ids():
    names = set()
    for root, _, files in os.walk(RES):
        for f in files:
            if f.endswith(".xml") and f not in ("public.xml", "ids.xml"):
                names |= set(re.findall(r"@\+?id/(\w+)", open(os.path.join(root, f), encoding="utf-8").read()))
    for root, _, files in os.walk(JAVA):
        for f in files:
            if f.endswith(".java") and f != "R.java":
                names |= set(re.findall(r"(?<!android\.)\bR\.id\.(\w+)", open(os.path.join(root, f), encoding="utf-8").read()))
    return names

def main():
    ids = r_ids()
    res = defined()
    idnames = sorted(n for n in used_ids() if ("id", n) in ids)
    missing = sorted(n for n in used_ids() if ("id", n) not in ids)
    unknown = sorted(r for r in res if r not in ids)
    if missing or unknown:
        for n in missing:
            print("id not in R.java:", n, file=sys.stderr)
        for k, n in unknown:
            print("resource not in R.java: %s/%s" % (k, n), file=sys.stderr)
        sys.exit(1)
    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin_resources.py -->\n<resources>\n')
        for n in idnames:
            f.write('    <item type="id" name="%s"/>\n' % n)
        f.write("</resources>\n")
    entries = sorted(res | {("id", n) for n in idnames}, key=lambda r: ids[r])
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin_resources.py -->\n<resources>\n')
        for kind, name in entries:
            f.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[(kind, name)]))
        f.write("</resources>\n")
    print("pinned %d resources, %d ids" % (len(entries), len(idnames)))

main()
