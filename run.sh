#!/usr/bin/env bash
# Builds the game and starts GameMidlet in MicroEmulator's phone window.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main GameMidlet
