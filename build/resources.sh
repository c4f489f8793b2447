#!/usr/bin/env bash
# Build step run by maven-antrun (generate-sources), after the AARs are unpacked into target/aars:
#  1. unpacks each AAR (copied to target/aar-files) and puts its classes (classes.jar and libs/*.jar)
#     into target/aar-classes, the start of every build's target/classes;
#  2. links src/main/res with every AAR's res/ through Debian's aapt into target/resources.ap_,
#     writing the R classes of every package the code imports into target/src-built;
#  3. writes Robolectric's test_config.properties;
#  4. prints how many first-commit source files are built (a renamed file counts under its new path).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-classes $T/aar-res $T/test-classes/com/android/tools

packages=(com.cmcc.iot.lvju net.fennora.sytaren.baidumap net.fennora.sytaren.common com.pritania.module.iotui
  net.fennora.sytaren.carmanlib net.fennora.sytaren.navi net.fennora.sytaren.ec net.fennora.custom.home
  net.fennora.sytaren.module.theme.dark com.baidu.navisdk.embed)
res_args=()
for file in $T/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aars/$name/
  stamp=$T/aar-res/$name.done
  if [ ! -e "$stamp" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/aar-classes
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
      rm -rf $T/aar-res/$name && cp -r "$aar"res $T/aar-res/$name
      # aapt v1 rejects three forms in AARs' values: rewrite them in the copy
      find $T/aar-res/$name -path '*values*' -name '*.xml' -print0 | xargs -0 -r python3 build/fix_values.py
    fi
    touch "$stamp"
  fi
  [ -d $T/aar-res/$name ] && res_args+=(-S $T/aar-res/$name)
  pkg=$(python3 - "$aar"AndroidManifest.xml <<'PY'
import re,sys
m=re.search(r'package="([^"]+)"',open(sys.argv[1],encoding='utf-8').read())
print(m.group(1) if m else '')
PY
)
  [ -n "$pkg" ] && [ -d $T/aar-res/$name ] && packages+=("$pkg")
done
# target/classes starts each build as the AARs' classes alone, so no class of an earlier build lingers
rm -rf $T/classes && cp -al $T/aar-classes $T/classes
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FRAMEWORK -J target/src-built --custom-package com.cmcc.iot.lvju --extra-packages "$extra" \
  -F $T/resources.ap_ >$T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cmcc.iot.lvju
PROPS

first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
declare -A moved=()
while IFS=$'\t' read -r _ old new; do moved[$old]=$new; done \
  < <(git diff -M --name-status --diff-filter=R "$first" HEAD -- src/main/java)
total=0; built=0
while IFS= read -r f; do
  total=$((total + 1))
  f=${moved[$f]:-$f}
  [ -f "target/src-built/${f#src/main/java/}" ] && built=$((built + 1))
done < <(git ls-tree -r --name-only "$first" src/main/java | grep -E '\.(kt|java)$')
echo "built $built of $total first-commit source files ($((total - built)) left out, see not-built.txt)"
