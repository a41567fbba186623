#!/usr/bin/env python3
"""Links the app's and the unpacked AARs' resources with Debian's aapt (v1) into R classes and
target/resources.ap_, and unzips each AAR's classes into target/classes. Maven runs it in
generate-sources, after maven-dependency-plugin has copied the AARs into target/aar."""
import glob, os, re, subprocess, zipfile

target = 'target'
libs = []
for aar in sorted(glob.glob(f'{target}/aar/*.aar')):
    lib = aar[:-len('.aar')]
    if not os.path.isdir(lib):
        zipfile.ZipFile(aar).extractall(lib)
    libs.append(lib)


def rewrite(path, fixes):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = fixes(text)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def dedupe_styleable_attrs(text):
    # aapt v1 refuses an attr that stands twice in one declare-styleable
    def one(m):
        seen = set()
        def attr(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr name="([^"]+)"[^>]*/>', attr, m.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    return dedupe_styleable_attrs(text)


packages = []
for lib in libs:
    manifest = os.path.join(lib, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if package not in packages and package != 'com.jalsazo.HiWidgets':
            packages.append(package)
    for values in glob.glob(f'{lib}/res/values*/*.xml'):
        rewrite(values, fix_values)
    for layout in glob.glob(f'{lib}/res/layout*/*.xml'):
        rewrite(layout, lambda t: t.replace('"@id/', '"@+id/'))
    marker = os.path.join(lib, '.classes-unzipped')
    if not os.path.exists(marker):
        for jar in glob.glob(f'{lib}/classes.jar') + glob.glob(f'{lib}/libs/*.jar'):
            with zipfile.ZipFile(jar) as z:
                z.extractall(f'{target}/classes', [n for n in z.namelist() if n.endswith('.class')])
        open(marker, 'w').close()

os.makedirs(f'{target}/generated-sources/r', exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
for lib in libs:
    if os.path.isdir(f'{lib}/res'):
        command += ['-S', f'{lib}/res']
command += ['--extra-packages', ':'.join(packages),
            '-I', '/usr/share/android-framework-res/framework-res.apk',
            '-J', f'{target}/generated-sources/r', '-F', f'{target}/resources.ap_']
subprocess.run(command, check=True)
