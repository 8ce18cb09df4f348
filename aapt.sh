#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR in target/aar, puts its classes in
# target/classes, and makes R.java and target/app.apk with Debian's aapt from src/main/res and
# the libraries' res/, with an R for each library package. Robolectric reads the apk.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res) packages=()
mkdir -p classes r test-classes/com/android/tools
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The project keeps its own Manifest.java.
rm -f r/com/telreria/caideng/Manifest.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$PWD/app.apk" "$(dirname "$PWD")/src/main/AndroidManifest.xml" \
  > test-classes/com/android/tools/test_config.properties
