#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files and puts their classes into target/classes.
# Compiles src/main/res, the manifest, the assets and the unpacked AARs' res/ with Debian's aapt into
# target/resources.apk and the R classes of the app, its modules and its libraries; writes the
# test_config.properties through which Robolectric reads that apk. Run by `mvn` (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The R packages that the code imports besides the app's own and the libraries'.
MODULES=com.aldenex:com.aldenex.compats:com.drasavik.lib_base:com.drasavik.lib_history:com.drasavik.lib_parser
MODULES=$MODULES:com.drasavik.lib_parser_extension:com.drasavik.lib_rate:com.drasavik.lib_tutorial
MODULES=$MODULES:cn.brivevan.lib_player2:com.lantanix.overview:butterknife:com.github.lzyzsd.library

rm -rf "$T/aars"
# The compiler's record of the classes it wrote last time goes too: with it, a recompile deletes
# those files, even where a library's class of the same name has been unpacked over them since.
rm -rf "$T/maven-status"
mkdir -p "$T/classes"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true
  done
done

# Data-binding layouts (<layout> roots) are written as the plain view tree that the binding
# classes inflate: the <layout> wrapper and its <data> block go, its namespaces move to the root.
rm -rf "$T/res-app"
cp -r src/main/res "$T/res-app"
grep -l '<layout' "$T"/res-app/layout*/*.xml 2>/dev/null | while read -r f; do
  python3 - "$f" <<'PY'
import re, sys
s = open(sys.argv[1], encoding="utf-8").read()
m = re.search(r"<layout\b([^>]*)>", s)
ns = " ".join(re.findall(r'xmlns:\w+="[^"]*"', m.group(1)))
s = s[:m.start()] + s[m.end():]
s = re.sub(r"</layout>\s*$", "", s.rstrip()) + "\n"
s = re.sub(r"<data>.*?</data>|<data\s*/>", "", s, flags=re.S)
root = re.search(r"<(?![?!])([\w.]+)([^>]*)>", s)
ns = " ".join(n for n in ns.split() if n.split("=")[0] not in root.group(2))
s = s[:root.end(1)] + " " + ns + s[root.end(1):]
open(sys.argv[1], "w", encoding="utf-8").write(s)
PY
done
python3 build/public_ids.py "$T/res-app"

res=(-S "$T/res-app")
packages=$MODULES
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/AndroidManifest.xml" ] || continue
  # The old support libraries give only their classes: their resources repeat AndroidX's.
  case $name in com.android.support.*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # This aapt rejects <id name="x"/> in values files; <item type="id"> is the same resource.
    cp -r "$aar/res" "$T/aar-res/$name"
    { grep -rl '<id name=' "$T/aar-res/$name" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$T/aar-res/$name")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.apk"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.drasavik.instagram.video.downloader
EOF
