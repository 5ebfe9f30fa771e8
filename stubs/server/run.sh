#!/bin/sh
# Stand-in replacement for the app's backend server: compiles stubs/server/src into target/server and runs it.
# Usage: stubs/server/run.sh [port]   (default 9092; serves the data folder beside this script)
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
OUT="$DIR/../../target/server"
mkdir -p "$OUT"
javac -encoding UTF-8 -d "$OUT" "$DIR"/src/appserver/*.java
exec java -cp "$OUT" appserver.Server "${1:-9092}" "$DIR/data"
