#!/usr/bin/env python3
"""Maintenance helper (not part of the build): print the flattened <dependency> list for pom.xml.

Resolves the POM closure of the given roots the way Gradle would (highest requested version wins; the
androidx families in ALIGN kept on one version, as their Gradle metadata demands), bumps a version the
registry does not serve to the next served one, and prints every artifact as a <dependency>: AARs with
<type>aar</type> and a wildcard exclusion (many AAR POMs name their AAR dependencies without a type, so
Maven must not walk them), jars plainly, ordered dependents-first (the order build/AarRes.java uses for
resource priority).  Missing POMs and maven-metadata are fetched with mvn itself.

Usage: python3 build/aar-closure.py g:a:v [g:a:v ...] > deps.xml
"""
import sys, os, re, subprocess, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def pom_path(g,a,v): return f"{M2}/{g.replace('.','/')}/{a}/{v}/{a}-{v}.pom"
def fetch(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords: return
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g,a,v in coords)
    os.makedirs('/tmp/aar-closure-fetch', exist_ok=True)
    open('/tmp/aar-closure-fetch/pom.xml','w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>f</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn','-q','-B','-f','/tmp/aar-closure-fetch/pom.xml','dependency:resolve'],capture_output=True,text=True)
    if r.returncode: print(r.stdout[-3000:], file=sys.stderr)
import glob
def served(pairs):
    miss=[p for p in pairs if not glob.glob(f"{M2}/{p[0].replace('.','/')}/{p[1]}/maven-metadata-*.xml")]
    if miss:
        deps=''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[0,)</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g,a in miss)
        os.makedirs('/tmp/aar-closure-meta', exist_ok=True)
        open('/tmp/aar-closure-meta/pom.xml','w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>v</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        subprocess.run(['mvn','-q','-B','-f','/tmp/aar-closure-meta/pom.xml','dependency:resolve'],capture_output=True)
    out={}
    for g,a in pairs:
        fs=glob.glob(f"{M2}/{g.replace('.','/')}/{a}/maven-metadata-*.xml")
        out[(g,a)]=re.findall(r'<version>([^<]+)</version>', open(fs[0]).read()) if fs else []
    return out
bumped={}
def vkey(v):
    out=[]
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((1,int(p),''))
        else:
            q={'alpha':-4,'beta':-3,'rc':-2}.get(re.sub(r'\d+','',p).lower(),-1)
            out.append((0,q,p))
    return out
def txt(e,tag):
    x=e.find(NS+tag); return x.text.strip() if x is not None and x.text else None
cache={}
def inherited(t):
    """properties and dependencyManagement versions of a POM's parent chain (e.g. guava's versions live in guava-parent)"""
    props,dm={},{}
    par=t.find(NS+'parent')
    if par is not None:
        pg,pa,pv=txt(par,'groupId'),txt(par,'artifactId'),txt(par,'version')
        fetch([(pg,pa,pv)])
        if os.path.exists(pom_path(pg,pa,pv)):
            pt=ET.parse(pom_path(pg,pa,pv)).getroot()
            props,dm=inherited(pt)
            props['project.version']=pv
            pr=pt.find(NS+'properties')
            if pr is not None:
                for c in pr: props[c.tag.replace(NS,'')]=(c.text or '').strip()
            sub=lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
            for d in pt.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
                if txt(d,'version'): dm[(txt(d,'groupId'),txt(d,'artifactId'))]=sub(txt(d,'version'))
    pr=t.find(NS+'properties')
    if pr is not None:
        for c in pr: props[c.tag.replace(NS,'')]=(c.text or '').strip()
    return props,dm
def read(g,a,v):
    k=(g,a,v)
    if k in cache: return cache[k]
    t=ET.parse(pom_path(g,a,v)).getroot()
    props,dm=inherited(t)
    props['project.version']=v
    def sub(s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in t.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
        dm[(txt(d,'groupId'),txt(d,'artifactId'))]=sub(txt(d,'version'))
    deps=[]
    for d in t.findall(f'{NS}dependencies/{NS}dependency'):
        sc=txt(d,'scope') or 'compile'
        if sc not in ('compile','runtime') or txt(d,'optional')=='true': continue
        dg,da=sub(txt(d,'groupId')),sub(txt(d,'artifactId'))
        dv=sub(txt(d,'version')) or dm.get((dg,da))
        if dv is None: print('NOVERSION',g,a,v,dg,da,file=sys.stderr); continue
        dv=dv.strip('[]()').split(',')[0]
        deps.append((dg,da,dv,txt(d,'type') or 'jar',sc))
    cache[k]=(txt(t,'packaging') or 'jar',deps)
    return cache[k]
roots=[tuple(x.split(':')) for x in sys.argv[1:]]
sel={(g,a):v for g,a,v in roots}
while True:
    sv=served(list(sel))
    for ga,v in list(sel.items()):
        if v not in sv[ga]:
            hi=[x for x in sv[ga] if vkey(x)>=vkey(v) and not re.search('alpha|beta|rc',x,re.I)]
            if hi:
                nv=min(hi,key=vkey); bumped[ga]=(v,nv); sel[ga]=nv
            else: print('NOT SERVED',ga,v,sv[ga],file=sys.stderr)
    fetch([(g,a,v) for (g,a),v in sel.items()])
    want=dict(((g,a),v) for g,a,v in roots)
    for (g,a),v in list(sel.items()):
        for dg,da,dv,ty,sc in read(g,a,v)[1]:
            if (dg,da) not in want or vkey(dv)>vkey(want[(dg,da)]): want[(dg,da)]=dv
    ALIGN={'androidx.lifecycle','androidx.activity','androidx.fragment','androidx.core','androidx.navigation','androidx.room','androidx.sqlite','androidx.savedstate','androidx.appcompat','androidx.collection','androidx.emoji2','androidx.arch.core','org.jetbrains.kotlinx','androidx.annotation'}
    EXCL={('androidx.annotation','annotation-experimental'),('androidx.core','core-ktx-x')}
    top={}
    for (g,a),v in want.items():
        if g in ALIGN and (g,a) not in EXCL and (g not in top or vkey(v)>vkey(top[g])): top[g]=v
    for (g,a) in list(want):
        if g in ALIGN and (g,a) not in EXCL and not (g=='org.jetbrains.kotlinx' and not a.startswith('kotlinx-coroutines')): want[(g,a)]=top[g] if g!='org.jetbrains.kotlinx' else max((v for (gg,aa),v in want.items() if gg==g and aa.startswith('kotlinx-coroutines')),key=vkey)
    for ga in want:
        if ga in bumped and want[ga]==bumped[ga][0]: want[ga]=bumped[ga][1]
    if want==sel: break
    sel=want
edges={ga:[(dg,da) for dg,da,dv,ty,sc in read(ga[0],ga[1],v)[1] if (dg,da) in sel] for ga,v in sel.items()}
order=[];seen=set()
def dfs(n):
    if n in seen: return
    seen.add(n)
    for m in sorted(edges[n]): dfs(m)
    order.append(n)
for n in sorted(sel): dfs(n)
order.reverse()
SKIP={('org.jetbrains.kotlin','kotlin-stdlib'),('org.jetbrains.kotlin','kotlin-stdlib-common')}  # the pom pins kotlin-stdlib itself
for g,a in order:
    v=sel[(g,a)]; pk=read(g,a,v)[0]
    if pk=='pom' or (g,a) in SKIP: continue
    note=f" <!-- bumped from {bumped[(g,a)][0]} (not served) -->" if (g,a) in bumped and bumped[(g,a)][1]==v else ''
    if pk=='aar':
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>{note}')
    elif any(read(dg,da,sel[(dg,da)])[0]=='aar' for dg,da in edges[(g,a)]):
        # a jar whose POM names an AAR (e.g. kotlinx-coroutines-play-services -> play-services-tasks, untyped): Maven must not walk it either
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>{note}')
    else:
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>{note}')
