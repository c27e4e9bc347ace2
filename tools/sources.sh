#!/usr/bin/env bash
# Copies the app's sources and the stand-ins to the folder the compilers read, less the excluded files.
#   sources.sh SRC_DIR STUBS_DIR OUT_DIR "EXCLUDES"
# EXCLUDES: white-space separated paths under SRC_DIR, or under STUBS_DIR when they start with stubs/
set -euo pipefail
SRC=$1 STUBS=$2 OUT=$3
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$SRC/." "$OUT/"
[ -d "$STUBS" ] && cp -r "$STUBS/." "$OUT/"
for f in $4; do
  case $f in stubs/*) f=${f#stubs/}; from=$STUBS ;; *) from=$SRC ;; esac
  [ -e "$from/$f" ] || echo "sources.sh: warning: excluded file $from/$f does not exist" >&2
  rm -rf "${OUT:?}/$f"
done
