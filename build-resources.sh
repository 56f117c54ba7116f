#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, has Debian's aapt make R and the resource APK
# (target/resources.ap_) from src/main/res and the AARs' res, and puts R's and the AARs' classes
# into target/classes.
set -e
cd target
packages=() resources=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects the shorthand <id name="..."/>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf r && mkdir -p r classes
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${resources[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d classes $(find r -name R.java)
