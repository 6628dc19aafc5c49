#!/usr/bin/env bash
# Makes R and target/resources.ap_ with aapt, unpacks the aar jars that Maven puts on no classpath,
# and tells Robolectric where the app's manifest and binary resources are.
set -e
root=$(cd "$(dirname "$0")" && pwd)
repo=$1
t=$root/target
ssiv=$repo/com/davemorrissey/labs/subsampling-scale-image-view/3.6.0/subsampling-scale-image-view-3.6.0.aar
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/ssiv"
unzip -qo "$ssiv" -d "$t/aar/ssiv"
unzip -qo "$t/aar/ssiv/classes.jar" -d "$t/classes"
aapt package -f -m -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$t/aar/ssiv/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --auto-add-overlay \
  --extra-packages com.tapadoo.android:com.davemorrissey.labs.subscaleview
monitor=$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar
if [ -f "$monitor" ]; then
  unzip -qo "$monitor" classes.jar -d "$t/aar/monitor"
  unzip -qo "$t/aar/monitor/classes.jar" -d "$t/test-classes"
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.valtebex.valtebex
PROPS
