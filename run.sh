#!/usr/bin/env bash
# Builds the game, starts the stand-in score and licence server (stubs/StubServer.java) and opens
# GameMidlet in MicroEmulator's phone window, with the JVM's HTTP proxy pointed at the stand-in.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
port=${STUB_PORT:-8765}
java stubs/StubServer.java "$port" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main GameMidlet
