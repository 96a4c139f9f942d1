#!/usr/bin/env bash
# Rewrites the last two sections of README.md: the stand-ins (each file under stubs/ with the line at its top that
# says what it stands in for) and the files not in the build (out-list.txt, each entry with its reason).
set -euo pipefail
cd "$(dirname "$0")/.."
{
  sed '/^## Stand-ins (stubs\/)/,$d' README.md
  echo "## Stand-ins (stubs/)"
  echo
  echo "\`stubs/java\` holds what stands in for outside code, devices and servers, and nothing else; each file says at its"
  echo "top what it stands in for. Data files beside them feed the stand-in servers. $(find stubs -type f | wc -l) files:"
  echo
  find stubs -type f | sort | while read -r f; do
    case "$f" in
      *.java|*.kt) what=$(grep -m1 -E '^\s*(//|/\*+|\*)\s*[A-Za-z]' "$f" | sed -E 's#^\s*(//|/\*\*|/\*|\*)\s*##; s#\s*\*/\s*$##') ;;
      *) what="data of the stand-in beside it" ;;
    esac
    echo "- \`${f#stubs/java/}\`: $what"
  done
  echo
  echo "## Not in the build yet"
  echo
  echo "out-list.txt holds each source file (under src/main/java) that the build leaves out, with its reason;"
  echo "both compilers honour it (tools/select-sources.sh). $(grep -c . out-list.txt) entries:"
  echo
  sed -E 's/^([^ ]+)  # (.*)$/- `\1`: \2/' out-list.txt
} > README.md.new
mv README.md.new README.md
