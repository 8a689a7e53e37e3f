/*
 * Parses a Doxygen XML compound file with XmlSlurper and reports its name, its function members
 * per section and its inner classes. Inner classes load as new instances from sibling files named
 * after each innerclass refid.
 */
package net.cyrivia.analyze.doxygen

import groovy.util.slurpersupport.GPathResult

class Class implements IFElement {
    File file
    def xml
    Class(File f){
        this.file = f.getCanonicalFile()
        // Canonicalizing first gives resolvePath an absolute parent directory, and a missing file
        // throws before any parsing.
        if(!this.file.exists()) { throw new FileNotFoundException() }
        this.xml = new XmlSlurper().parse(this.file)
    }    

    String getName(){
        return this.xml.compounddef.compoundname.text()
    }

    void countMethodsAndPrint(){
        GPathResult sectiondefs = this.xml.compounddef.sectiondef
        for (sectiondef in sectiondefs) {
            // Only memberdefs whose kind is exactly function are counted, printing one line per
            // sectiondef, such as Foo:public-func:3.
            GPathResult memberdefs = sectiondef.memberdef.findAll { it.@kind == "function" }
            int memberCount = memberdefs.size()
            String className = this.xml.compounddef.compoundname.text()
            println "${className}:${sectiondef.@kind}:${memberCount}"
        }
    }

    ArrayList<Method> listMethods(){
        ArrayList list = new ArrayList<Method>()
        GPathResult sectiondefs = this.xml.compounddef.sectiondef
        for (sectiondef in sectiondefs) {
            GPathResult memberdefs = sectiondef.memberdef.findAll { it.@kind == "function" }
            for (memberdef in memberdefs) {
                list.add(Method.getMethod(memberdef))
            }
        }
        return list
    }

    ArrayList<Class> listClasses(){
        ArrayList list = new ArrayList<Class>()
        GPathResult innerclasses = this.xml.compounddef.innerclass
        for (innerclass in innerclasses) {
            String refid = innerclass.@refid
            // Each inner class has its own XML file beside this one, so a missing file makes the
            // constructor throw here.
            File innerFile = this.resolvePath("${refid}.xml")
            list.add(new Class(innerFile))
        }
        return list
    }

    File resolvePath(String filename){
        return new File(this.file.getParent(), filename)
    }
}
