#!/usr/bin/env python3
"""manifest.py ROOT: lists the concrete Activity/Service/BroadcastReceiver classes among the sources in the
build (pom exclusion list applied), by following 'extends' within the project to a framework base."""
import os, re, sys
ROOT = sys.argv[1]; SRC = ROOT + '/src/main/java'
pom = open(ROOT + '/pom.xml').read()
ex = set(l.strip().rstrip(',') for l in re.search(r'<build\.excludes>\n(.*?)    </build\.excludes>', pom, re.S).group(1).splitlines())
info = {}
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
            if m: info[name] = (pkg + '.' + name, m.group(3).split('.')[-1], 'abstract' in (m.group(2) or ''))
        else:
            m = re.search(r'^(abstract\s+|open\s+)*class\s+' + name + r'\b[^{]*?:\s*([\w.]+)\s*\(', s, re.M)
            if m: info[name] = (pkg + '.' + name, m.group(2).split('.')[-1], 'abstract' in (m.group(1) or ''))
ROOTS = {'Activity': 'activity', 'AppCompatActivity': 'activity', 'FragmentActivity': 'activity', 'ComponentActivity': 'activity',
         'Service': 'service', 'IntentService': 'service', 'FirebaseMessagingService': 'service', 'JobIntentService': 'service',
         'BroadcastReceiver': 'receiver'}
def kind(n, seen=()):
    if n in ROOTS: return ROOTS[n]
    if n in info and n not in seen: return kind(info[n][1], seen + (n,))
for n, (fq, sup, abstract) in sorted(info.items()):
    k = kind(n)
    if k and not abstract: print(k, fq)
