# sync_pom.py POM IN_JAVA IN_KT : rewrite the wait list (excludes) and KT-IN list of the app pom
import os,re,sys
pom,inj,ink=sys.argv[1:4]
mod=os.path.dirname(os.path.abspath(pom)); root=os.path.join(mod,'src/main/java')
inj=set(open(inj).read().split()); ink=set(open(ink).read().split())
js=[];ks=[]
for dp,dn,fn in os.walk(root):
    for f in fn:
        p=os.path.relpath(os.path.join(dp,f),root)
        (js if f.endswith('.java') else ks).append(p)
s=open(pom).read()
ex=''.join('            <exclude>%s</exclude>\n'%p for p in sorted(js) if p not in inj)
s=re.sub(r'(          <excludes>\n)(?:            <exclude>.*\n)*', lambda m:m.group(1)+ex, s)
kt=''.join('                <sourceDir>${project.basedir}/src/main/java/%s</sourceDir>\n'%p for p in sorted(ks) if p in ink)
s=re.sub(r'(                <!-- KT-IN -->\n)(?:                <sourceDir>\$\{project.basedir\}/src/main/java/.*\n)*', lambda m:m.group(1)+kt, s)
open(pom,'w').write(s)
print('excluded',len([p for p in js if p not in inj]),'kt in',len([p for p in ks if p in ink]))
