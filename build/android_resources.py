#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with aapt.

Usage: android_resources.py <project dir> <target dir>
- target/aars/main/*.aar: classes.jar and libs/*.jar go into target/classes.
- target/aars/test/*.aar (not in main): classes go into target/test-aar-classes.
- aapt links src/main/res with every AAR's res against Debian's framework-res.apk and writes
  R.java for the app and each library package into target/generated-sources/r, and the resource
  table into target/resources.ap_.
- target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unzip_jar(jar_file, dest):
    with zipfile.ZipFile(jar_file) as z:
        for name in z.namelist():
            if name.endswith("/") or name.startswith("META-INF/"):
                continue
            z.extract(name, dest)


def unpack(aar, dest):
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)


def fix_res(res):
    """aapt v1 can't read format= on android: attrs (constraintlayout) nor forward @id refs."""
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            with open(path, encoding="utf-8") as h:
                text = h.read()
            new = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")', r"\1\2", text)
            new = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r"\1", new)
            if os.path.basename(root).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as h:
                    h.write(new)


def main():
    project, target = sys.argv[1], sys.argv[2]
    aars = os.path.join(target, "aars")
    unpacked = os.path.join(target, "aar-unpacked")
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-aar-classes")
    gen = os.path.join(target, "generated-sources", "r")
    for d in (classes, test_classes):
        os.makedirs(d, exist_ok=True)
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)

    main_aars = sorted(os.listdir(os.path.join(aars, "main")))
    test_aars = [a for a in sorted(os.listdir(os.path.join(aars, "test"))) if a not in main_aars]
    res_dirs, packages = [], []
    for kind, names in (("main", main_aars), ("test", test_aars)):
        for name in names:
            dest = os.path.join(unpacked, name[:-4])
            unpack(os.path.join(aars, kind, name), dest)
            out = classes if kind == "main" else test_classes
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    unzip_jar(jar, out)
            if kind != "main":
                continue
            res = os.path.join(dest, "res")
            if os.path.isdir(res) and os.listdir(res):
                fix_res(res)
                res_dirs.append(res)
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as h:
                package = re.search(r'package="([^"]+)"', h.read()).group(1)
            if package not in packages:
                packages.append(package)

    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(project, "src/main/res")]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as h:
        h.write("android_merged_manifest=%s\n" % os.path.join(project, "src/main/AndroidManifest.xml"))
        h.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        h.write("android_custom_package=org.dravinor.plus\n")


if __name__ == "__main__":
    main()
