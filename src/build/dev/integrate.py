#!/usr/bin/env python3
"""integrate.py ROOT: on the tree at ROOT (a checkout), finds what compiles together as the build does
(kotlinc then javac), trimming the hub files member by member (trim.py, moved members into X.1.java)
instead of dropping them, and dropping any other failing file; then writes the exclusion list."""
import os, re, shutil, subprocess, sys, glob
ROOT = os.path.abspath(sys.argv[1]); SRC = ROOT + '/src/main/java'
HUBS = ['com/callevik/android/ui/base/BaseComponent.java', 'app/navigation/ActivityNavigator.java',
        'com/callevik/android/ui/base/BaseActivity2.java', 'app/api/ApiClient.java',
        'app/util/CommentStore.java', 'app/util/ChatTextUtils.java', 'app/util/ChatMessageHelper.java', 'app/util/AppUtils.java',
        'app/navigation/MasterPreferences.java', 'app/util/ViewUtilities.java', 'com/callevik/android/ui/base/BaseFragment.java',
        'di/AppComponent.java']
BC = 'com/callevik/android/ui/base/BaseComponent.java'

def impl_ranges():
    lines = open(inc + '/' + BC).read().split('\n'); r = []; start = None
    for i, l in enumerate(lines, 1):
        if start and re.match(r'  (private|public) static final class', l): r.append((start, i - 1)); start = None
        if re.match(r'  private static final class (ActivityComponentImpl|FragmentComponentImpl)\b', l): start = i
    if start: r.append((start, len(lines)))
    return r
CONTRACTS = ['com/callevik/android/ui/base/BaseActivityContract.java', 'com/callevik/android/ui/base/BaseFragmentContract.java']
kcp = open('/work/tools/kcp.txt').read().strip() + ':' + glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/annotations/13.0/*.jar'))[0]
cp = '/work/tools/rclasses:/work/main/target/classes:' + open('/work/main/target/cp.txt').read().strip()
every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs)
left = {f for f in every if f.endswith(('.java', '.kt')) and f.count('.') == 1}
stubs = [os.path.join(d, f) for d, _, fs in os.walk(ROOT + '/stubs') for f in fs if f.endswith('.java')]
W = '/tmp/integ'; inc = W + '/inc'; kout = W + '/kout'

def copy_left():
    shutil.rmtree(inc, ignore_errors=True)
    for p in left:
        os.makedirs(os.path.dirname(inc + '/' + p), exist_ok=True); shutil.copy(SRC + '/' + p, inc + '/' + p)

def drop_iface(contract, name):
    path = SRC + '/' + contract; s = open(path).read()
    m = re.search(r'implements\s(.*?)\{', s, re.S)
    names = [x.strip() for x in m.group(1).split(',')]
    keep = [x for x in names if x.split('.')[-1] != name]
    if len(keep) == len(names): return False
    body = ',\n        '.join(keep)
    s = s[:m.start(1)] + '\n        ' + body + ' ' + s[m.end(1):]
    open(path, 'w').write(s)
    part = path[:-5] + '.1.java'
    if not os.path.exists(part):
        open(part, 'w').write('// Interfaces of %s whose screens are not in the build yet; they go back into its\n// implements list as those come in (see the README).\n' % os.path.basename(path))
    open(part, 'a').write(name + '\n')
    return True

def handle(errs):
    """errs: list of (relpath, line, msg). Returns set of files to drop; trims hubs in place."""
    drop = set(); trims = {}; ifaces = False
    for p, ln, msg in errs:
        mm = re.search(r'is not abstract and does not override abstract method \S+ in (\w+)', msg)
        if mm and p in HUBS + CONTRACTS:
            if any(drop_iface(c, mm.group(1)) for c in CONTRACTS):
                ifaces = True; continue
        if p in CONTRACTS:
            s = open(inc + '/' + p).read().split('\n')[ln - 1]
            if s.startswith('import '):
                trims.setdefault(p, set()).add(ln); continue
            done = False
            for name in re.findall(r'\b(\w+)\b', s):
                if name[0].isupper() and drop_iface(p, name): done = True; ifaces = True; break
            if not done: drop.add(p)
        elif p == BC and not any(a < ln <= b for a, b in impl_ranges()) and not open(inc + '/' + p).read().split('\n')[ln - 1].startswith('import '):
            sys.exit('BaseComponent core error: %d %s' % (ln, msg))
        elif p in HUBS:
            trims.setdefault(p, set()).add(ln)
        else:
            drop.add(p)
    changed = ifaces
    for p, lns in trims.items():
        r = subprocess.run(['python3', '/work/tools/trim.py', SRC + '/' + p] + [str(x) for x in sorted(lns)], capture_output=True, text=True)
        print(r.stdout.strip(), file=sys.stderr)
        if 'moved' in r.stdout: changed = True
        if 'not moved' in r.stdout or 'not found' in r.stdout:
            bad = [l for l in r.stdout.splitlines() if 'not moved' in l or 'not found' in l]
            print('UNTRIMMABLE', p, bad[:5], file=sys.stderr)
    if not drop and not changed:
        drop = {p for p, _, _ in errs}
    return drop

rounds = 0
while True:
    rounds += 1
    copy_left(); shutil.rmtree(kout, ignore_errors=True); os.makedirs(kout)
    kts = [inc + '/' + p for p in sorted(left) if p.endswith('.kt')]
    if kts:
        r = subprocess.run(['java', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-jvm-target', '17',
                            '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', kout] + kts + [inc, ROOT + '/stubs'], capture_output=True, text=True)
        errs = [(os.path.relpath(a, inc), int(b), c) for a, b, c in re.findall(r'^(\S+\.kt):(\d+):\d+: error: (.*)$', r.stdout + r.stderr, re.M)]
        errs = [e for e in errs if e[0] in left]
        if r.returncode and not errs: sys.exit('kotlinc failed ' + (r.stdout + r.stderr)[:3000])
        if errs:
            open(W + '/kround%d.log' % rounds, 'w').write(r.stdout + r.stderr)
            d = {e[0] for e in errs}; left -= d; print('round', rounds, 'kotlin dropped', len(d), file=sys.stderr); continue
    with open(W + '/files.txt', 'w') as f:
        f.write('\n'.join([inc + '/' + p for p in sorted(left) if p.endswith('.java')] + stubs))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                        '-d', W + '/out', '-cp', kout + ':' + cp, '-sourcepath', '', '@' + W + '/files.txt'], capture_output=True, text=True)
    errs = [(os.path.relpath(a, inc), int(b), c) for a, b, c in re.findall(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M)]
    errs = [e for e in errs if e[0] in left]
    if not errs:
        if 'error' in r.stderr: sys.exit('errors outside: ' + r.stderr[:3000])
        break
    with open(W + '/round%d.log' % rounds, 'w') as f: f.write(r.stderr)
    d = handle(errs); left -= d
    print('round', rounds, 'errors', len(errs), 'dropped', len(d), 'left', len(left), file=sys.stderr)
every = sorted(os.path.relpath(os.path.join(dd, f), SRC) for dd, _, fs in os.walk(SRC) for f in fs)
excluded = [f for f in every if f not in left]
pom = open(ROOT + '/pom.xml').read()
pom = re.sub(r'(<build\.excludes>\n).*?(    </build\.excludes>)', lambda m: m.group(1) + ''.join('      %s,\n' % f for f in excluded) + m.group(2), pom, flags=re.S)
open(ROOT + '/pom.xml', 'w').write(pom)
print(len(left), 'compile;', len(excluded), 'excluded;', 'start chain:', all(x in left for x in ['com/callevik/android/ui/splash/SplashActivity.java', 'com/callevik/android/ui/login/OnBoardingActivity.java', 'com/callevik/android/ui/base/BaseComponent.java']))
