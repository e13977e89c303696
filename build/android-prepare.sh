#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of each AAR on the class path
# (target/classes), and has Debian's aapt make the R classes and the resource APK that Robolectric
# reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "needs Debian's aapt and android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/classes/com/android/tools"

res_args=()
packages=(com.garvitia.android)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  stamp="$T/aar-res/$name.done"
  if [ ! -f "$stamp" ]; then
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -qq -o "$tmp/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for lib in "$tmp"/libs/*.jar; do [ -f "$lib" ] && { unzip -qq -o "$lib" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; }; done
    rm -rf "$T/aar-res/$name"
    if [ -n "$(find "$tmp/res" -name '*.xml' 2>/dev/null | head -1)" ]; then
      mv "$tmp/res" "$T/aar-res/$name"
      # aapt (v1) knows ids only as <item type="id">
      find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # Debian's framework-res is Android 10's: attributes it lacks are left out
      find "$T/aar-res/$name" -name '*.xml' -exec sed -i -e 's#<attr name="android:lStar"[[:space:]]*/>##g' -e 's#android:lStar="[^"]*"##g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$T/aar-res/$name.package"
    fi
    rm -rf "$tmp"
    touch "$stamp"
  fi
  if [ -d "$T/aar-res/$name" ]; then
    res_args+=(-S "$T/aar-res/$name")
    pkg=$(cat "$T/aar-res/$name.package")
    # androidx.cardview.R is given in src/main/java
    [ "$pkg" = androidx.cardview ] || packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/app-resources.apk" 2>&1 | { grep -v 'nothing matches overlay file' || true; }

abs=$(pwd)
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$T/app-resources.apk
android_custom_package=com.garvitia.android.legendanaga
PROPS
