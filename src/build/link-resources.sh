#!/bin/sh
# Puts the AARs' classes on the class paths and links src/main/res with the AARs' resources
# into target/app.ap_, which Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
# Run by maven-antrun-plugin: sh src/build/link-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$1
framework=$2
work=$target/aar-unpacked
gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

# unpack DIR AAR: unzips the AAR and returns its folder in $dir
unpack() {
    dir=$work/$1/$(basename "$2" .aar)
    mkdir -p "$dir"
    unzip -q -o "$2" -d "$dir"
}

res=""
packages=""
for aar in "$target"/aar/*.aar; do
    unpack main "$aar"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 does not read aapt 2's <id name="..."/> form.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done

for aar in "$target"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    unpack test "$aar"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
    fi
done

aapt package -f --auto-add-overlay -m \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res $res \
    -J "$gen" --extra-packages "$packages" \
    -F "$target/app.ap_"

# The app keeps its hand-written R.java.
rm -rf "$gen/com/nortero/contacttoexcel"
