#!/bin/bash
# Unpacks each AAR that Maven copied to <target>/aar: its classes go into <target>/classes, its res to aapt.
# Debian's aapt then makes R (the app's and each library's) and the resource package, and
# com/android/tools/test_config.properties tells Robolectric where they are.
set -e
out=$1; framework=$2; res=""; pkgs=""
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for a in "$out"/aar/*.aar; do
	d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res="$res -S $d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res $res --extra-packages "${pkgs#:}" -A src/main/assets -I "$framework" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ixvofen.carmaster\n' \
	"$PWD/src/main/AndroidManifest.xml" "$out/resources.ap_" "$PWD/src/main/assets" > "$out/test-classes/com/android/tools/test_config.properties"
