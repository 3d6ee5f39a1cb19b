#!/usr/bin/env bash
# Links the app's resources with the AARs' resources (Debian's aapt against framework-res.apk), generates the R
# classes, puts the AARs' classes on the class paths and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code imports, beside the manifest's own package.
PACKAGES="com.bramerel.editor.makeup com.obvivex.libmakeup com.obvivex.libbeautycommon com.obvivex.libfair
com.melralin.libsquare com.miribex.libuiinstalens com.sg.bribevo meltavik.best.libfacestickercamera
org.obvivex.libnativemanager org.obvivex.sysutillib"

rm -rf "$T/res-aar" "$T/generated-sources/r" "$T/aar-x"
for f in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  d="$T/aar-x/$(basename "$(dirname "$f")")/$(basename "$f" .aar)"
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
done
mkdir -p "$T/res-aar" "$T/generated-sources/r" "$T/classes/com/android/tools" "$T/test-classes"
res_args=(-S src/main/res)
for aar in "$T"/aar-x/aar/*/; do
  name=$(basename "$aar")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x "META-INF/*" >/dev/null 2>&1 || true
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" "$T/res-aar/$name"
    # aapt v1 reads neither <id name=""/>, nor a format on android: attributes in a declare-styleable,
    # nor forward @id/ references in layouts.
    find "$T/res-aar/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
      s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
      s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g;' {} +
    find "$T/res-aar/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/res-aar/$name")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES $pkg"
done
for aar in "$T"/aar-x/aar-test/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/test-classes" -x "META-INF/*" >/dev/null 2>&1 || true
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$(echo $PACKAGES | tr ' ' '\n' | sort -u | paste -sd:)" -F "$T/app.ap_"
root=$(pwd)
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/app.ap_
android_custom_package=com.bramerel.editor.makeup.camera
PROPS
