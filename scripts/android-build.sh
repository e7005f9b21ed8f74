#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars and puts their classes in
#     target/classes;
#  2. pins each resource of src/main/res to the id that the committed R.java gives it (public.xml);
#  3. runs Debian's aapt over the app's and the libraries' resources and assets: the resource apk
#     that Robolectric reads, and the libraries' R classes (the app's own R is the committed one);
#  4. compiles the photo-filter stand-in's JNI library from stubs/jni.
# Usage: android-build.sh JAVA_HOME
set -euo pipefail
java_home=$1
cd "$(dirname "$0")/.."
target=target
res=src/main/res
rjava=src/main/java/com/lanvirel/eidmubarak/R.java
framework=/usr/share/android-framework-res/framework-res.apk

# 1. the AARs
rm -rf "$target/aar-res" "$target/generated-sources/r" "$target/generated-res"
mkdir -p "$target/aar-res" "$target/classes" "$target/generated-sources/r" "$target/generated-res/values"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  # Material: its classes only (the code uses the type Snackbar); its res needs constraintlayout's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != material-* ]]; then
    # aapt1 does not read <id name="x"/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# 2. public.xml: every resource that src/main/res defines, at its id in R.java
defined=$( {
  for f in "$res"/*/*; do
    dir=$(basename "$(dirname "$f")"); type=${dir%%-*}; [ "$type" = values ] && continue
    name=$(basename "$f"); echo "$type ${name%%.*}"
  done
  grep -ho '<\(string\|color\|dimen\|style\|array\|string-array\|integer-array\|bool\|integer\) name="[^"]*"' "$res"/values*/*.xml 2>/dev/null |
    sed 's/<\([a-z-]*\) name="\([^"]*\)"/\1 \2/; s/^string-array /array /; s/^integer-array /array /' | awk '{ gsub(/\./, "_", $2); print }'
  grep -ho '<item [^>]*type="id"[^>]*' "$res"/values*/*.xml 2>/dev/null | sed 's/.*name="\([^"]*\)".*/id \1/'
  grep -rho '@+id/[A-Za-z0-9_]*' "$res" | sed 's/@+id\//id /'
} | sort -u || true )
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '/static final class/ { type = $5 } /static final int/ { sub(";", "", $7); print type, $5, $7 }' "$rjava" |
    while read -r type name value; do
      if grep -qx "$type $name" <<<"$defined"; then
        xmlname=$name
        [ "$type" = style ] && xmlname=$(grep -o "<style name=\"[^\"]*\"" "$res"/values*/*.xml | sed 's/.*name="\([^"]*\)"/\1/' | awk -v n="$name" '{ m = $0; gsub(/\./, "_", m) } m == n { print; exit }')
        printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$xmlname" "$value"
      fi
    done
  echo '</resources>'
} > "$target/generated-res/values/public.xml"
# aapt1 reads public.xml before the layouts' @+id: define those ids in values too
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep '^id ' <<<"$defined" | while read -r type name; do echo "  <item type=\"id\" name=\"$name\"/>"; done
  echo '</resources>'
} > "$target/generated-res/values/ids.xml"

# 3. aapt
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S "$target/generated-res" -S "$res" "${res_args[@]}" --extra-packages "$extra" \
  -I "$framework" -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.ap_"
rm -f "$target/generated-sources/r/com/lanvirel/eidmubarak/R.java"

# 4. the stand-in's native library
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I "$java_home/include" -I "$java_home/include/linux" \
  -o "$target/native/libNativeImageProcessor.so" stubs/jni/*.c
