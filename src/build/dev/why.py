#!/usr/bin/env python3
"""why.py FILE: follows, in the rounds of /tmp/integ, why FILE was dropped, down to a root error."""
import re, sys, glob, os
logs = sorted(glob.glob('/tmp/integ/round*.log'), key=lambda p: int(re.search(r'(\d+)', os.path.basename(p)).group(1)))
texts = [open(p).read() for p in logs]
SRC = '/tmp/integ/inc/'
def first(f):
    for p, t in zip(logs, texts):
        m = re.search(r'^' + re.escape(SRC + f) + r':(\d+): error: (.*)\n(.*)', t, re.M)
        if m: return os.path.basename(p), m.group(1), m.group(2), m.group(3).strip()
seen = set(); f = sys.argv[1]
while f and f not in seen:
    seen.add(f); r = first(f)
    if not r: print(f, 'never failed'); break
    print(f, r)
    m = re.search(r'import (?:static )?([\w.]+)\.(\w+);', r[3])
    nxt = None
    if m:
        cand = m.group(1).replace('.', '/') + '/' + m.group(2)
        for ext in ('.java', '.kt'):
            if os.path.exists('/work/main/src/main/java/' + cand + ext): nxt = cand + ext
    if not nxt:
        m = re.search(r'\b(extends|implements)\s+([\w.]+)', r[3]) if 'cannot find symbol' in r[2] else None
    f = nxt
