#!/usr/bin/env bash
# Puts the AARs' classes on the class path, compiles src/main/res with aapt into R classes and a resource
# apk, and writes the config that Robolectric reads. Run by Maven (exec-maven-plugin) in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=cz.garrimex.sazkamobil
mkdir -p $T/classes $T/test-classes $T/exploded $T/generated-sources/r

explode() { # $1 = aar, $2 = class output folder
  local dir=$T/exploded/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$1")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "../../$j") || true
    done
  fi
  echo "$dir"
}

res_args=() packages=()
for aar in $T/aars/main/*.aar; do
  dir=$(explode "$aar" $T/classes)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  # AndroidX resources clash with the support library's under aapt 1; their R classes still come from --extra-packages
  case "$aar" in */androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
for aar in $T/aars/test/*.aar; do [ -e "$aar" ] && explode "$aar" $T/test-classes >/dev/null; done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA

extra=$(IFS=:; echo "com.selnovo.tutan:${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
