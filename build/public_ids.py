#!/usr/bin/env python3
"""Keeps the resource ids that the hand-written R$x tables in src/main/java fix (0x7f...): writes
values/public.xml for every such resource the app defines in the given res folder, and declares in
values the ids that only layouts create (aapt makes only those public)."""
import collections
import glob
import os
import re
import sys

res = sys.argv[1]
defined = collections.defaultdict(set)
layout_ids = set()
for f in glob.glob(f"{res}/values*/*.xml"):
    s = open(f, encoding="utf-8").read()
    for t, n in re.findall(r'<(string|color|dimen|integer|bool|style|string-array|integer-array|array|item type="id")\s+name="([^"]+)"', s):
        defined[{"string-array": "array", "integer-array": "array", 'item type="id"': "id"}.get(t, t)].add(n)
for f in glob.glob(f"{res}/layout*/*.xml") + glob.glob(f"{res}/menu/*.xml"):
    layout_ids.update(re.findall(r"@\+id/(\w+)", open(f, encoding="utf-8").read()))
for d in ("drawable", "layout", "anim", "menu", "xml"):
    for f in glob.glob(f"{res}/{d}*/*"):
        defined[d].add(os.path.basename(f).split(".")[0])

public, ids = {}, set()
for f in glob.glob("src/main/java/**/R$*.java", recursive=True):
    t = re.search(r"R\$(\w+)\.java", f).group(1)
    for n, v in re.findall(r"public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", open(f, encoding="utf-8").read()):
        v = int(v, 0)
        if v >> 24 != 0x7f:
            continue
        if n in defined[t] or (t == "id" and n in layout_ids):
            public[(t, n)] = v
            if t == "id" and n not in defined["id"]:
                ids.add(n)

with open(f"{res}/values/public.xml", "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(public.items(), key=lambda e: e[1]):
        out.write(f'    <public type="{t}" name="{n}" id="0x{v:08x}" />\n')
    for n in sorted(ids):
        out.write(f'    <item type="id" name="{n}" />\n')
    out.write("</resources>\n")
