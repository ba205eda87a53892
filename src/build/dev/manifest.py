#!/usr/bin/env python3
"""manifest.py ROOT: lists the concrete Activity/Service/BroadcastReceiver classes among the sources in the
build (pom exclusion list applied), by following 'extends' within the project to a framework base."""
import os, re, sys
ROOT = sys.argv[1]; SRC = ROOT + '/src/main/java'
pom = open(ROOT + '/pom.xml').read()
ex = set(l.strip().rstrip(',') for l in re.search(r'<build\.excludes>\n(.*?)    </build\.excludes>', pom, re.S).group(1).splitlines())
info = {}
names = {}
for d, _, fs in os.walk(SRC):
    for f in fs:
        p = os.path.relpath(os.path.join(d, f), SRC)
        if p in ex or f.count('.') != 1: continue
        names.setdefault(f.rsplit('.', 1)[0], set()).add(os.path.dirname(p).replace('/', '.') + '.' + f.rsplit('.', 1)[0])
def resolve(s, pkg, sup):
    if '.' in sup: return sup
    m = re.search(r'^import\s+([\w.]+\.' + sup + r')\s*;?\s*$', s, re.M)
    if m: return m.group(1)
    if pkg + '.' + sup in names.get(sup, ()): return pkg + '.' + sup
    return sup
for d, _, fs in os.walk(SRC):
    for f in fs:
        p = os.path.relpath(os.path.join(d, f), SRC)
        if p in ex or f.count('.') != 1: continue
        s = open(os.path.join(d, f)).read()
        pkg = re.search(r'^package ([\w.]+)', s, re.M)
        pkg = pkg.group(1) if pkg else ''
        name = f.rsplit('.', 1)[0]
        if f.endswith('.java'):
            m = re.search(r'^(public\s+)?((?:abstract|final)\s+)*class\s+' + name + r'\b[^{]*?\bextends\s+([\w.]+)', s, re.M)
            if m: info[pkg + '.' + name] = (pkg + '.' + name, resolve(s, pkg, m.group(3)), 'abstract' in (m.group(2) or ''))
        else:
            m = re.search(r'^(abstract\s+|open\s+)*class\s+' + name + r'\b[^{]*?:\s*([\w.]+)\s*\(', s, re.M)
            if m: info[pkg + '.' + name] = (pkg + '.' + name, resolve(s, pkg, m.group(2)), 'abstract' in (m.group(1) or ''))
ROOTS = {'Activity': 'activity', 'AppCompatActivity': 'activity', 'FragmentActivity': 'activity', 'ComponentActivity': 'activity',
         'Service': 'service', 'IntentService': 'service', 'FirebaseMessagingService': 'service', 'JobIntentService': 'service',
         'BroadcastReceiver': 'receiver'}
def kind(n, seen=()):
    if n.split('.')[-1] in ROOTS and n not in info: return ROOTS[n.split('.')[-1]]
    if n in info and n not in seen: return kind(info[n][1], seen + (n,))
for n, (fq, sup, abstract) in sorted(info.items()):
    k = kind(n)
    if k and not abstract: print(k, fq)
