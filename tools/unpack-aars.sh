#!/usr/bin/env bash
# Unpack every AAR named in a Maven class-path file (as written by
# dependency:build-classpath -DincludeTypes=aar) and merge their classes.jar
# (and libs/*.jar) into one class directory, so that Maven puts them on the
# class path as an ordinary reactor module.
#   $1  file with the AAR paths, ':'-separated, in Maven's resolution order
#   $2  work dir: gets NNN-<artifact>/ per AAR, res-dirs.txt and packages.txt
#   $3  class output dir (the module's target/classes)
set -euo pipefail
list=$1 work=$2 classes=$3
rm -rf "$work" "$classes"; mkdir -p "$work" "$classes"   # this module has no sources of its own
: > "$work/res-dirs.txt"; : > "$work/all-packages.txt"; : > "$work/packages.txt"

x() { # x ZIP DIR: extract ZIP into DIR (unzip is much faster than a JVM per jar)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

i=0
IFS=':' read -r -a aars < "$list" || true   # the file has no trailing newline
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  dir=$(printf '%s/%03d-%s' "$work" "$i" "$(basename "$aar" .aar)")
  mkdir -p "$dir"; x "$aar" "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$classes"
  done
  # res/ of each AAR, in resolution order (dependents before their dependencies)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    echo "$dir/res" >> "$work/res-dirs.txt"
    # aapt2-only shorthand that aapt v1 rejects ("Found tag id where item is expected")
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # a framework attr given a format again in a styleable (constraintlayout): aapt v1 says "already defined"
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # android:lStar (API 31) is not in Debian's API-29 framework-res.apk; core keeps its own lStar attr. It becomes a
    # local attr of the same field name (ColorStateListItem_android_lStar), which core's colour inflater reads
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' {} +
    # an id used before the line that defines it (aapt2 allows it, aapt v1 does not)
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$work/all-packages.txt"
done
rm -f "$classes/META-INF/MANIFEST.MF"
# ARouter is built against the old support library: rename its support classes to AndroidX, as jetifier would
find "$classes/com/alibaba/android/arouter" -name '*.class' -exec python3 "$(dirname "$0")/jetify.py" {} +
# Only the library packages whose R class the library code really uses need one
# (AAR classes.jar never contains R; the app build must provide it).
while read -r pkg; do
  [ -n "$pkg" ] && grep -rqaF "${pkg//.//}/R\$" "$classes" && echo "$pkg" >> "$work/packages.txt"
done < <(sort -u "$work/all-packages.txt")
echo "unpack-aars: $i AARs, $(wc -l < "$work/res-dirs.txt") with res/, $(wc -l < "$work/packages.txt") R packages used; classes in $classes"
