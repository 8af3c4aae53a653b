#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the AARs onto the class path, links the
# resources with aapt (R.java and a resource APK for Robolectric) and builds native-lib (and the
# host stand-in for Fresco's imagepipeline library).
# Arguments: the URL that MoreUrl() returns, and the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")/.."
url=$1
jdk=$2
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native
res=()
pkgs=()
for a in $t/aars/*.aar; do
    name=$(basename "$a" .aar)
    d=$t/aar/$name
    unzip -qo "$a" -d "$d"
    # Robolectric's own androidx.test AARs belong on the test class path only.
    case $name in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt 1 rejects the <id name="x"/> form that newer AARs use.
        find "$d/res" -path '*values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.tormebex.kpopwastickers.kpopstickersforwhatsapp
PROPS
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -DMORE_URL="\"$url\"" \
    -o $t/native/libnative-lib.so src/main/cpp/native-lib.c
# The host-side stand-in for Fresco's imagepipeline library (its Android builds don't load here).
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
    -o $t/native/libimagepipeline.so stubs/host/fresco/imagepipeline.c
