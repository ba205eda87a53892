#!/bin/bash
# closure of SplashActivity with virtual hubs (BaseComponent out, contracts trimmed to Hilt interfaces).
# Works in a private dir (printed); at the end copies files.txt and log to /tmp/vh/ as well.
P=$(mktemp -d /tmp/vhp.XXXX)
cp -r /work/main/src/main/java $P/src
python3 - "$P" <<'PY'
import re,sys,os
A=sys.argv[1]+'/src/com/callevik/android/ui/base/'
p=A+'BaseApplication.java'; s=open(p).read(); open(p,'w').write(re.sub(r'return BaseComponent\.builder\(\).*?\.build\(\);','return null;',s,flags=re.S))
for c in ('BaseActivityContract','BaseFragmentContract'):
    p=A+c+'.java'; s=open(p).read()
    s=re.sub(r'implements\s.*?\{', lambda m: 'implements ' + ', '.join(x.strip() for x in m.group(0)[10:-1].split(',') if x.strip().startswith('dagger.')) + ' {', s, flags=re.S)
    open(p,'w').write(s)
os.remove(A+'BaseComponent.java')
PY
cd /work/main
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -implicit:class -XDshould-stop.ifError=FLOW -d $P/out \
  -cp "/tmp/kout:/work/tools/rclasses:target/classes:$(cat target/cp.txt)" -sourcepath $P/src:stubs $P/src/com/callevik/android/ui/splash/SplashActivity.java "$@" 2>&1 \
  | sed "s|$P/src/|/tmp/vh/src/|g" > $P/log
grep -oE '^/tmp/vh/src/\S+\.java' $P/log | sed 's|/tmp/vh/src/||' | sort | uniq -c | sort -rn > $P/files.txt
mkdir -p /tmp/vh; cp $P/log /tmp/vh/log.$$; mv /tmp/vh/log.$$ /tmp/vh/log; cp $P/files.txt /tmp/vh/files.$$; mv /tmp/vh/files.$$ /tmp/vh/files.txt
echo "files with errors: $(wc -l < $P/files.txt); errors: $(grep -c 'error:' $P/log); results in $P (log, files.txt) and /tmp/vh/"
rm -rf $P/src $P/out
