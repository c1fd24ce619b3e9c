#!/bin/bash
# android-res.sh <app.package> <target dir> <framework-res.apk>
# 1. unzips every AAR copied by maven-dependency-plugin (target/aars/{main,test}/*.aar) into a directory of its own
#    and extracts its classes.jar (+ libs/*.jar) into target/classes;
# 2. runs aapt over app res + every main AAR's res (app first = wins), generating R.java for the app package and
#    for every AAR package that has resources, plus the resource apk Robolectric loads.
set -euo pipefail
PKG=$1; T=$2; FW=$3
# 0. the compiled sources: src/main/java less the files listed in build/not-compiled.txt (one path a line, '#' comments)
rm -rf "$T/src-main"; mkdir -p "$T"; cp -al src/main/java "$T/src-main"
sed -e '/^#/d' -e '/^[[:space:]]*$/d' build/not-compiled.txt | while read -r f; do rm -rf "$T/src-main/$f"; done
ex() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }
# Both scopes go to target/classes (test-only AARs such as androidx.test:monitor too): target/classes is on
# every compile/test classpath, but it must NOT be kotlinc's -d directory (see pom: kotlin <output>).
CLS=$T/classes; mkdir -p "$CLS"
for scope in main test; do
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; ex "$(realpath "$aar")" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && ex "$(realpath "$j")" "$CLS"; done
  done
done
# aapt2-only syntax that aapt v1 rejects: <id name="x"/>  ->  <item name="x" type="id"/>
find "$T"/aars/main/*/res -path '*/values*' -name '*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +

OUT=$T/generated-sources/r; APK_DIR=$T/aapt
rm -rf "$OUT" "$APK_DIR"; mkdir -p "$OUT" "$APK_DIR"
RES=(-S src/main/res); PKGS=()
for d in "$T"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
EXTRA=$(printf '%s\n' cz.jalmevel.et_kutils "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$OUT" --extra-packages "$EXTRA" \
  -F "$APK_DIR/resources.ap_"
echo "aapt: R.java for $PKG + $EXTRA"
# BuildConfig of the app package, as the Android build writes it (DevPrefs reads DEBUG by reflection): a release build
mkdir -p "$OUT/${PKG//.//}"
printf 'package %s;\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n  public static final String APPLICATION_ID = "%s";\n}\n' \
  "$PKG" "$PKG" > "$OUT/${PKG//.//}/BuildConfig.java"
