#!/bin/sh
# Builds the JNI stand-ins of this folder with the machine's gcc, for the machine's own CPU:
#   zendelor.c -> <outdir>/libgojni.so  (loaded by go.Seq as "gojni", for the ZendeLor package)
#   keys.c     -> <outdir>/libkeys.so   (loaded by udin v3 Config as "keys")
# Usage: build.sh <outdir>      (then run the JVM with -Djava.library.path=<outdir>)
# JAVA_HOME is taken from the environment, else from the javac on PATH.
set -eu
OUT=${1:?usage: build.sh <outdir>}
SRC=$(cd "$(dirname "$0")" && pwd)
if [ -z "${JAVA_HOME:-}" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
for lib in gojni:zendelor keys:keys; do
    name=${lib%%:*}; src=${lib#*:}
    gcc -O2 -Wall -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$OUT/lib$name.so" "$SRC/$src.c" -lpthread
done
