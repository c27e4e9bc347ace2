#!/usr/bin/env bash
# Copies the source tree to the folder the compilers read, less the files the pom excludes.
#   sources.sh SRC_DIR OUT_DIR "EXCLUDES"   (EXCLUDES: paths under SRC_DIR, white-space separated)
set -euo pipefail
SRC=$1 OUT=$2
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$SRC/." "$OUT/"
for f in $3; do
  [ -e "$SRC/$f" ] || { echo "sources.sh: excluded file $f does not exist" >&2; exit 1; }
  rm -rf "${OUT:?}/$f"
done
