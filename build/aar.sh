#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the class path (target/classes, test-only ones in
# target/test-classes), and has Debian's aapt make R for the app and every library package and the
# resources APK that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets

packages=() res=()
unpack() { # $1: aar file, $2: where its classes go
  local name dir
  name=$(basename "$1" .aar); dir=$t/aar/$name
  mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: none of the excluded names is in the jar
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; }
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
# a library before its own dependencies: the leftmost -S wins
for f in $t/aars/main/material-*.aar $t/aars/main/appcompat-1*.aar; do unpack "$f" $t/classes; done
for f in $t/aars/main/*.aar; do
  case "$f" in */material-*|*/appcompat-1*) ;; *) unpack "$f" $t/classes;; esac
done
for f in $t/aars/test/*.aar; do unpack "$f" $t/test-classes; done

# aapt v1 rejects an enum/flag attr defined twice with different formats (support library 27 and
# AndroidX both define some): keep the definition that aapt reads first (it reads the -S folders
# from the right) and turn the others into references.
python3 - "${res[@]}" <<'EOF'
import re, sys, glob
seen = set()
for d in reversed([a for a in sys.argv[1:] if a != '-S']):
    for f in sorted(glob.glob(d + '/values*/*.xml')):
        s = open(f, encoding='utf-8').read()
        def fix(m):
            name = re.search(r'name="(?:[^"]*:)?([^"]+)"', m.group(1)).group(1)
            if '<enum' not in m.group(0) and '<flag' not in m.group(0):
                return m.group(0)
            if name in seen:
                return '<attr name="%s"/>' % name
            seen.add(name)
            return m.group(0)
        out = re.sub(r'<attr\b([^>]*?)(/>|>.*?</attr>)', fix, s, flags=re.S)
        if out != s:
            open(f, 'w', encoding='utf-8').write(out)
EOF

cp -r src/main/assets/. $t/assets/ 2>/dev/null || true
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.apk

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telnevik
EOF
