#!/usr/bin/env python3
"""Recomputes the pom's exclusion list: the sources of src/main/java that don't compile yet.

Compiles every Java source (with stubs/ and R) with javac, drops each file that has an error,
and repeats until the rest compiles; then writes the dropped files into pom.xml between
<build.excludes> and </build.excludes>. Kotlin files stay listed unless named with --kotlin-in.
Needs a finished `mvn generate-sources` (target/classes, target/generated-sources/r) and
target/cp.txt from `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`.
usage: python3 src/build/exclusions.py [--kotlin-in FILE ...]
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
SRC = 'src/main/java'
kotlin_in = set(sys.argv[sys.argv.index('--kotlin-in') + 1:]) if '--kotlin-in' in sys.argv else set()
every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs)
java = [f for f in every if f.endswith('.java') and f.count('.') == 1]
extra = [os.path.join(d, f) for root in ('stubs', 'target/generated-sources/r')
         for d, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
cp = 'target/classes:' + open('target/cp.txt').read().strip()
left = set(java)
while True:
    out = tempfile.mkdtemp()
    args = ['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
            '--release', '17', '-d', out, '-cp', cp, '-sourcepath', '']
    listing = os.path.join(out, 'files.txt')
    with open(listing, 'w') as f:
        f.write('\n'.join([os.path.join(SRC, p) for p in sorted(left)] + extra))
    log = subprocess.run(args + ['@' + listing], capture_output=True, text=True).stderr
    bad = {os.path.relpath(m, SRC) for m in re.findall(r'^(\S+\.java):\d+: error:', log, re.M)}
    bad &= left
    subprocess.run(['rm', '-rf', out])
    if not bad:
        if 'error' in log:
            sys.exit('errors outside src/main/java:\n' + log[:5000])
        break
    left -= bad
    print(f'{len(bad)} dropped, {len(left)} left', file=sys.stderr)
excluded = [f for f in every if f not in left and f not in kotlin_in]
pom = open('pom.xml').read()
body = ''.join(f'      {f},\n' for f in excluded)
pom = re.sub(r'(<build\.excludes>\n).*?(    </build\.excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(left)} Java files compile; {len(excluded)} files excluded', file=sys.stderr)
