#!/bin/sh
# Staged build: copies src/main/java and stubs/ to target/build-src, less every path that the README lists
# under "Out of the build" (lines "- `path` — why", relative to src/main/java). kotlinc and javac compile
# target/build-src.
set -eu
S=src/main/java B=target/build-src X=$PWD/target/out-of-build.txt
rm -rf "$B" target/classes && mkdir -p "$B"  # no stale classes of files now out of the build
sed -n '/^## Out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' README.md > "$X"
tar -cf - --anchored --exclude-from="$X" -C "$S" $(ls "$S") | tar -C "$B" -xf -
if [ -d stubs ]; then cp -r stubs/. "$B"/; fi
