#!/bin/sh
# Maven puts no AAR on a class path: unpack each one's classes into target/classes, then let aapt
# make R from the app's resources and those of each AAR, and point Robolectric at the result.
set -e
cd target; rm -rf x; mkdir -p classes x generated-sources/r classes/com/android/tools
res= pkgs=
for a in aar/*.aar; do
	d=x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
	if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
		res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=us.cytator.usb.otg.filemanagerandroid\n' \
	"$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
