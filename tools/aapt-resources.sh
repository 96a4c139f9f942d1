#!/usr/bin/env bash
# Compile the app's resources together with its AARs' resources using aapt v1
# (Debian package "aapt"), producing
#   - R.java for the app package, the AAR packages whose code uses an R class,
#     and every other package of the app that uses an R class (same ids in all), and
#   - the resource APK that Robolectric loads (binary resources mode).
# Options (all required but --assets, --src, --extra-packages):
#   --manifest FILE   --res DIR   --assets DIR   --aar-dir DIR (from unpack-aars.sh)
#   --gen DIR (R.java out)   --apk FILE (resource APK out)
#   --android-jar FILE  framework resources to link against (-I): Debian's
#                       framework-res.apk (API 29) or a Robolectric android-all jar <= 14
#   --src DIR[:DIR...]  source roots scanned for packages that use an R class
#   --extra-packages P[:P...]  more packages that need an R class
set -euo pipefail
assets="" src="" extra=""
while [ $# -gt 0 ]; do
  v=${2-}   # an empty <argument/> may be dropped by exec-maven-plugin
  case "$1" in
    --manifest) manifest=$v;; --res) res=$v;; --assets) assets=$v;; --aar-dir) aarwork=$v;;
    --gen) gen=$v;; --apk) apk=$v;; --android-jar) fw=$v;; --src) src=$v;; --extra-packages) extra=$v;;
    *) echo "aapt-resources: unknown option $1" >&2; exit 2;;
  esac
  shift $(( $# >= 2 ? 2 : 1 ))
done
command -v aapt >/dev/null || { echo "aapt-resources: no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "aapt-resources: no $fw (apt-get install -y android-framework-res?)" >&2; exit 1; }

main_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

# Packages whose R class the app code uses: 'import x.y.R', fully qualified x.y.R.<type>.name,
# and bare R.<type>.name in a file that imports no R class (then it is its own package's R).
types='anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator|layout|menu|mipmap|navigation|plurals|raw|string|style|styleable|transition|xml'
pkgs_file=$(mktemp); trap 'rm -f "$pkgs_file"' EXIT
cat "$aarwork/packages.txt" > "$pkgs_file"
tr ':' '\n' <<< "$extra" >> "$pkgs_file"
IFS=':' read -r -a src_roots <<< "$src"
for r in "${src_roots[@]}"; do
  [ -d "$r" ] || continue
  grep -RhoE --include='*.java' --include='*.kt' '^[[:space:]]*import[[:space:]]+[A-Za-z_][A-Za-z0-9_.]*\.R([[:space:];]|$)' "$r" \
    | sed -E 's/^[[:space:]]*import[[:space:]]+//; s/\.R[[:space:];]*$//' >> "$pkgs_file" || true
  grep -RhoE --include='*.java' --include='*.kt' "\b([a-z][A-Za-z0-9_]*\.)+R\.($types)\b" "$r" \
    | sed -E "s/\.R\.($types)$//" >> "$pkgs_file" || true
  grep -RlE --include='*.java' --include='*.kt' "(^|[^A-Za-z0-9_.])R\.($types)\b" "$r" | while read -r f; do
    grep -qE '^[[:space:]]*import[[:space:]]+[A-Za-z0-9_.]+\.R([[:space:];]|$)' "$f" && continue
    sed -nE 's/^[[:space:]]*package[[:space:]]+([A-Za-z0-9_.]+).*/\1/p' "$f" | head -1
  done >> "$pkgs_file" || true
done
extra_pkgs=$(grep -vxE "android|$(sed 's/\./\\./g' <<< "$main_pkg")|" "$pkgs_file" | sort -u | paste -sd: -)

# app res first: with several -S, aapt v1 gives the leftmost the highest priority
args=(-S "$res")
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$aarwork/res-dirs.txt"
[ -n "$assets" ] && [ -d "$assets" ] && args+=(-A "$assets")

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" "${args[@]}" \
  -J "$gen" --extra-packages "$extra_pkgs" -F "$apk"
echo "aapt-resources: $(find "$gen" -name R.java | wc -l) R classes (main $main_pkg) linked against $(basename "$fw"); $apk"
