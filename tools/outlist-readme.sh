#!/usr/bin/env bash
# Rewrites the "Not in the build yet" section of README.md from out-list.txt (each entry with its reason).
set -euo pipefail
cd "$(dirname "$0")/.."
{
  sed '/^## Not in the build yet/,$d' README.md
  echo "## Not in the build yet"
  echo
  echo "out-list.txt holds each source file (under src/main/java) that the build leaves out, with its reason;"
  echo "both compilers honour it (tools/select-sources.sh). $(grep -c . out-list.txt) entries:"
  echo
  sed -E 's/^([^ ]+)  # (.*)$/- `\1`: \2/' out-list.txt
} > README.md.new
mv README.md.new README.md
