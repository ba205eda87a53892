#!/bin/bash
# Compile everything (Kotlin into /tmp/fc/kout, then javac all .java) minus the files listed in $SKIPFILE
# (paths relative to src/main/java). Prints errors per file; log in $F/log, kotlin log in $F/klog (dir printed).
cd /work/main; F=$(mktemp -d /tmp/fc.XXXX); mkdir -p $F/kout $F/out; cp -r src/main/java $F/src
[ -n "$SKIPFILE" ] && (cd $F/src && xargs -r rm -f < $SKIPFILE)
K=/root/.m2/repository/org/jetbrains
java -cp "$(cat /work/tools/kcp.txt):$K/annotations/23.0.0/annotations-23.0.0.jar" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
  -cp "/work/tools/rclasses:target/classes:$(cat target/cp.txt)" -d $F/kout $F/src stubs > $F/klog 2>&1
grep -E '\.kt:[0-9]+:[0-9]+: error' $F/klog | sed "s|$F/src/||" | cut -c1-220
(find $F/src -name '*.java'; find stubs -name '*.java') > $F/files.txt
javac -proc:none -nowarn -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -encoding UTF-8 --release 17 -d $F/out \
  -cp "$F/kout:/work/tools/rclasses:target/classes:$(cat target/cp.txt)" -sourcepath '' @$F/files.txt > $F/log 2>&1
grep -oE "^$F/src/\S+\.java" $F/log | sed "s|$F/src/||" | sort | uniq -c | sort -rn
echo "errors: $(grep -c "error:" $F/log) (log: $F/log)"
