#!/usr/bin/env python3
"""Makes R and the packaged resources with Debian's aapt.

R comes from src/main/res and every AAR's res/, under the app's package, the other packages the code
imports R from, and each AAR's own package. aapt 1 rejects a few things in AAR resources that aapt2
accepts, so it reads patched copies of them. Robolectric finds the packaged resources through
com/android/tools/test_config.properties on the test class path.
usage: aapt.py ROOT AARS_DIR TARGET
"""
import os, re, shutil, subprocess, sys

root, aars, target = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["com.wamba.client", "butterknife", "com.appsflyer"]


def patch_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen and a.group(0).endswith("/>"):
                return ""
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)

        return re.sub(r"<attr\b[^>]*>", attr, m.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def patched_res(aar):
    src, dst = os.path.join(aar, "res"), os.path.join(target, "aar-res", os.path.basename(aar))
    if os.path.isdir(dst):
        return dst
    for dirpath, _, files in os.walk(src):
        out = os.path.join(dst, os.path.relpath(dirpath, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            path = os.path.join(dirpath, f)
            if not f.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(dirpath).startswith("values"):
                text = patch_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(out, f), "w", encoding="utf-8").write(text)
    return dst


res_dirs, packages = [os.path.join(root, "src/main/res")], list(EXTRA_PACKAGES)
for name in sorted(os.listdir(aars)):
    aar = os.path.join(aars, name)
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.isfile(manifest):
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package not in packages:
            packages.append(package)
    if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
        res_dirs.append(patched_res(aar))

gen = os.path.join(target, "src")
apk = os.path.join(target, "resources.ap_")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK, "-F", apk,
       "--extra-packages", ":".join(packages)]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=ru.lorrevio.client\n"
            % (os.path.join(root, "src/main/AndroidManifest.xml"), apk, assets))
