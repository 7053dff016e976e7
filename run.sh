#!/usr/bin/env bash
# Builds the game, starts the stand-in score and licence server (stubs/StubServer.java) and opens
# GameMidlet in MicroEmulator's phone window, with the JVM's HTTP proxy pointed at the stand-in.
# Without a sound card (no /dev/snd), ALSA gets the stand-in sound device stubs/asound.conf.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
[ -e /dev/snd ] || export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf"
port=${STUB_PORT:-8765}
java stubs/StubServer.java "$port" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main GameMidlet
