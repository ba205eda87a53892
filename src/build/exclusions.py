#!/usr/bin/env python3
"""Recomputes the pom's exclusion list: the sources of src/main/java that don't compile yet.

Compiles what is left as the build does (kotlinc over the .kt files with the Java sources, then
javac with the Kotlin classes, stubs/ and R), drops every file with an error, and repeats until the
rest compiles; then writes the dropped files into pom.xml between <build.excludes> and
</build.excludes>. Needs `mvn generate-sources` (target/classes, target/generated-sources/r) and
target/cp.txt from `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`, and the
kotlin-compiler-embeddable jar and its dependencies in ~/.m2 (a first `mvn compile` fetches them).
usage: python3 src/build/exclusions.py
"""
import glob, os, re, shutil, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
SRC = 'src/main/java'
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains/')
KOTLIN = ':'.join(sorted(glob.glob(M2 + 'kotlin/kotlin-compiler-embeddable/2.2.21/*.jar')) + sorted(
    glob.glob(M2 + 'kotlin/kotlin-stdlib/2.2.21/*.jar') + glob.glob(M2 + 'kotlin/kotlin-script-runtime/2.2.21/*.jar')
    + glob.glob(M2 + 'kotlin/kotlin-daemon-embeddable/2.2.21/*.jar') + glob.glob(M2 + 'intellij/deps/trove4j/*/*.jar')
    + glob.glob(M2 + 'kotlin/kotlin-reflect/*/*.jar')[:1]
    + sorted(glob.glob(M2 + 'kotlinx/kotlinx-coroutines-core-jvm/*/*.jar'))[-1:]
    + sorted(glob.glob(M2 + 'annotations/*/annotations-*.jar'))[-1:]))
every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs)
left = {f for f in every if f.endswith(('.java', '.kt')) and f.count('.') == 1}
extra = [os.path.join(d, f) for root in ('stubs', 'target/generated-sources/r')
         for d, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
cp = 'target/classes:' + open('target/cp.txt').read().strip()
work = tempfile.mkdtemp()
inc, kout = os.path.join(work, 'inc'), os.path.join(work, 'kout')


def copy_left():
    shutil.rmtree(inc, ignore_errors=True)
    for p in left:
        os.makedirs(os.path.dirname(os.path.join(inc, p)), exist_ok=True)
        shutil.copy(os.path.join(SRC, p), os.path.join(inc, p))


def failing(pattern, log):
    return {os.path.relpath(m, inc) for m in re.findall(pattern, log, re.M)} & left


while True:  # kotlinc over the .kt files, then javac to a fixed point; again until kotlinc passes
    copy_left()
    shutil.rmtree(kout, ignore_errors=True)
    os.makedirs(kout)
    kts = [os.path.join(inc, p) for p in sorted(left) if p.endswith('.kt')]
    if kts:
        r = subprocess.run(['java', '-cp', KOTLIN, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                            '-no-reflect', '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', kout] + kts + [inc, 'stubs'],
                           capture_output=True, text=True)
        bad = failing(r'^(\S+\.kt):\d+:\d+: error:', r.stdout + r.stderr)
        if r.returncode and not bad:
            sys.exit('kotlinc failed:\n' + (r.stdout + r.stderr)[:5000])
        if bad:
            left -= bad
            print(f'{len(bad)} Kotlin files dropped', file=sys.stderr)
            continue
    dropped = False
    while True:
        copy_left()
        with open(os.path.join(work, 'files.txt'), 'w') as f:
            f.write('\n'.join([os.path.join(inc, p) for p in sorted(left) if p.endswith('.java')] + extra))
        log = subprocess.run(['javac', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000',
                              '-encoding', 'UTF-8', '--release', '17', '-d', os.path.join(work, 'out'), '-cp',
                              kout + ':' + cp, '-sourcepath', '', '@' + os.path.join(work, 'files.txt')],
                             capture_output=True, text=True).stderr
        bad = failing(r'^(\S+\.java):\d+: error:', log)
        if not bad:
            if 'error' in log:
                sys.exit('errors outside src/main/java:\n' + log[:5000])
            break
        left -= bad
        dropped = True
        print(f'{len(bad)} dropped, {len(left)} left', file=sys.stderr)
    if not dropped or not kts:
        break
shutil.rmtree(work)
excluded = [f for f in every if f not in left]
pom = open('pom.xml').read()
body = ''.join(f'      {f},\n' for f in excluded)
pom = re.sub(r'(<build\.excludes>\n).*?(    </build\.excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(left)} files compile; {len(excluded)} files excluded', file=sys.stderr)
