#!/bin/bash
# Compile all Kotlin files except those that fail (listed in $KSKIP regex) into /tmp/kout, seeing Java sources.
cd /work/main
rm -rf /tmp/ksrc /tmp/kout; mkdir -p /tmp/kout; cp -r src/main/java /tmp/ksrc
find /tmp/ksrc -name '*.kt' | grep -E "${KSKIP:-__none__}" | xargs -r rm -v
K=/root/.m2/repository/org/jetbrains
java -cp "$K/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar:$K/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$K/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar:$K/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$K/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$K/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$K/kotlinx/kotlinx-coroutines-core-jvm/1.9.0/kotlinx-coroutines-core-jvm-1.9.0.jar:/root/.m2/repository/org/jetbrains/annotations/23.0.0/annotations-23.0.0.jar" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
  -cp "/work/tools/rclasses:target/classes:$(cat target/cp.txt)" -d /tmp/kout /tmp/ksrc stubs 2>&1 | grep -E '\.kt:[0-9]+:[0-9]+: error'
echo "kotlin classes: $(find /tmp/kout -name '*.class' | wc -l)"
