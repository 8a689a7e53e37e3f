/*
 * Parses a Doxygen namespace XML file and exposes its name and inner class entries, which are
 * addressed by zero-based position and resolved through each entry's refid to a sibling XML file.
 */
package net.cyrivia.analyze.doxygen

import groovy.util.slurpersupport.GPathResult

class Namespace implements IFElement {
    File file
    def xml

    Namespace(File f) {
        file = f.canonicalFile
        if (!file.exists()) {
            throw new FileNotFoundException()
        }
        xml = new XmlSlurper().parse(file)
    }

    String getName() {
        return xml.compounddef.compoundname.text()
    }

    void printClasses() {
        GPathResult pr = xml.compounddef.innerclass

        Integer idx = 0
        // Prefixes each entry with the index getClass accepts.
        pr.each { println("${idx}:" + it.text()); idx++ }
    }

    int countClasses() {
        GPathResult pr = xml.compounddef.innerclass
        return pr.size()
    }

    Class getClass(int clsIndex) {
        GPathResult pr = xml.compounddef.innerclass
        int clsCount = pr.size()
        // With 3 entries, valid indexes are 0 to 2.
        if (clsIndex < 0 || clsCount <= clsIndex) {
            throw new IllegalArgumentException("clsIndex is out of bounds.")
        }

        String refid = pr[clsIndex].@refid
        // Refid "abc" resolves to abc.xml in this file's directory.
        File clsFile = resolvePath("${refid}.xml")
        return new Class(clsFile)
    }

    File resolvePath(String filename) {
        return new File(file.parent, filename)
    }
}
