"""Rewrites an unpacked AAR res/ folder into what Debian's aapt1 reads: <id name="x"/> becomes an
id item, android:lStar is renamed, formats on android: attributes are dropped, and <macro>s are
replaced by their values wherever they are referenced. Folders for API levels past Debian's
framework-res (29) are dropped: they name platform attributes that aapt cannot find there."""
import pathlib, re, shutil, sys

res = pathlib.Path(sys.argv[1])
for folder in list(res.iterdir()):
    level = re.search(r'-v(\d+)$', folder.name)
    if level and int(level.group(1)) > 29:
        shutil.rmtree(folder)
files = list(res.rglob('*.xml'))
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text('utf-8')):
        macros[name] = value.strip()
for f in files:
    text = original = f.read_text('utf-8')
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    if f.parent.name.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')  # aapt1 takes no forward id reference
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    if text != original:
        f.write_text(text, 'utf-8')
