#!/usr/bin/env bash
# Link the sources that are in the build into one tree: every .java/.kt under SRC
# except the entries of OUTLIST (a file or a folder under SRC per line; '#' starts a comment).
#   $1 OUTLIST  $2 SRC  $3 DEST (wiped and made anew)
set -euo pipefail
list=$1 src=$2 dest=$3
rm -rf "$dest"; mkdir -p "$dest"
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | awk -v list="$list" '
      BEGIN { while ((getline l < list) > 0) { sub(/#.*/, "", l); gsub(/[ \t]+$|^[ \t]+/, "", l); sub(/\/$/, "", l); if (l != "") out[l] = 1 } }
      { p = $0; keep = 1
        while (p != "") { if (p in out) { keep = 0; break } if (p !~ /\//) break; sub(/\/[^\/]*$/, "", p) }
        if (keep) print }' \
  | while read -r f; do mkdir -p "$dest/$(dirname "$f")"; ln -s "$src/$f" "$dest/$f"; done
echo "select-sources: $(find "$dest" -type l | wc -l) of $(find . -type f \( -name '*.java' -o -name '*.kt' \) | wc -l) source files in the build"
