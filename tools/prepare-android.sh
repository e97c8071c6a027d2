#!/usr/bin/env bash
# Unpacks every AAR dependency onto the class path, makes the R classes and the resource apk with aapt,
# and tells Robolectric where they are. Called by maven-antrun-plugin (see pom.xml).
# Arguments: the build directory (target) and the jetifier class path.
set -euo pipefail
target=$1
jetifier_cp=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Classes that a stand-in in stubs/ replaces are left out of the unpacked AARs, so none stands twice.
skip=()
while IFS= read -r f; do
  skip+=("${f%.java}.class" "${f%.java}\$*.class")
done < <(cd "$root/stubs" && find . -name '*.java' | sed 's|^\./||' | sort)
stamp=$(printf '%s\n' "${skip[@]}" | md5sum | cut -c1-32)

res_args=()
packages=()
IFS=: read -r -a list <<< "$(cat "$target/aars.txt")"
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ "$(cat "$dir/.done" 2>/dev/null)" != "$stamp" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    src=$aar
    if [[ $name == material-calendarview-* ]]; then
      # The only served version uses the old support library: rewrite it to androidx.
      src="$aars/$name-jetified.aar"
      java -cp "$jetifier_cp" "$root/tools/Jetify.java" "$aar" "$src"
    fi
    unzip -q -o "$src" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' "${skip[@]}"
    done
    echo "$stamp" > "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brarono.anxietylog
PROPS
