#!/usr/bin/env bash
# Runs from Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/aar-files/<scope>/<groupId>.<artifactId>-<version>.aar.
#  0. unzips each AAR into target/aar/<scope>/<name>/
#  1. classes.jar (+ libs/*.jar) of compile/runtime AARs  -> target/classes       (compile + test class path)
#     classes.jar (+ libs/*.jar) of test AARs             -> target/aar-test-classes (surefire additionalClasspathElements)
#  2. aapt (v1) compiles app res + every AAR's res into target/resources.ap_ and writes R.java for the
#     app package and each library package that has an R.txt into target/generated-sources/r
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=${2:-$BASEDIR/target}
mkdir -p "$TARGET"; TARGET=$(cd "$TARGET" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

# aapt v1 does not know some aapt2-era syntax that AGP writes into AAR res/values*/*.xml
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
}

# 0. unzip AARs (only when new or changed)
for f in "$TARGET"/aar-files/*/*.aar; do
  [ -f "$f" ] || continue
  scope=$(basename "$(dirname "$f")"); name=$(basename "$f" .aar); out=$AAR/$scope/$name
  if [ ! -f "$out/.stamp" ] || [ "$f" -nt "$out/.stamp" ]; then
    rm -rf "$out"; mkdir -p "$out"; unzip -qo "$f" -d "$out"
    fix_res "$out/res"; touch "$out/.stamp"
  fi
done

# 1. AAR classes onto the class paths
extract_classes() { # $1 = unpacked aar dir, $2 = destination
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$2" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]  # 11 = nothing matched an -x
  done
  return 0
}
mkdir -p "$TARGET/classes" "$TARGET/aar-test-classes"
for scope in compile runtime provided test; do
  [ -d "$AAR/$scope" ] || continue
  dest=$TARGET/classes; [ "$scope" = test ] && dest=$TARGET/aar-test-classes
  for d in "$AAR/$scope"/*/; do extract_classes "${d%/}" "$dest"; done
done

# 1b. aapt only knows API 29's framework attrs; AARs built for newer SDKs declare newer android: attrs in
#     <declare-styleable> (core >= 1.7: android:lStar). A tiny extra include APK ("shim") declares them
#     in package android (id 0x01) with their real public ids (from android-all's android.R$attr).
SHIM_ATTRS=${SHIM_ATTRS:-"lStar=0x01010647"}
SHIM=$TARGET/framework-shim
rm -rf "$SHIM"; mkdir -p "$SHIM/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$SHIM/AndroidManifest.xml"
{ echo '<resources>'
  for a in $SHIM_ATTRS; do
    echo "  <attr name=\"${a%%=*}\" format=\"float|integer|reference|color|dimension|string|boolean|enum\"/>"
    echo "  <public type=\"attr\" name=\"${a%%=*}\" id=\"${a#*=}\"/>"
  done
  echo '</resources>'; } > "$SHIM/res/values/attrs.xml"
aapt package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -F "$SHIM/shim.apk"

# 2. resources: app res first (highest priority), then library res
res_args=(-S "$APP_RES")
pkgs=()
for scope in compile runtime; do
  [ -d "$AAR/$scope" ] || continue
  for d in "$AAR/$scope"/*/; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done
done
pkgs+=(com.calvira.sdk)   # the SDK reads its resources through com.calvira.sdk.R
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt_log=$TARGET/aapt.log
# (the shim triggers harmless "ResourceType W ... entry count inconsistent/beyond type entryCount" warnings)
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
    -I "$SHIM/shim.apk" -I "$FRAMEWORK_RES" -J "$GEN" ${extra:+--extra-packages "$extra"} \
    -F "$APK" >"$aapt_log" 2>&1; then
  grep -v '^ResourceType W' "$aapt_log" >&2; echo "aapt failed (full log: $aapt_log)" >&2; exit 1
fi
grep -v '^ResourceType W' "$aapt_log" || true

# 3. Robolectric build-system config (read by org.robolectric.internal.DefaultManifestFactory)
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
# the next two keys are not read by Robolectric 4.18.1 (it passes null for res/assets dirs); harmless
android_merged_resources=$APP_RES
android_merged_assets=$APP_ASSETS
PROPS
