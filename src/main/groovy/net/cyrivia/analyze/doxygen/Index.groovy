/*
 * Loads a Doxygen index XML file once at construction and answers queries about its namespace
 * entries. Each query re-filters the compound elements whose kind attribute is namespace, so the
 * positions that getNamespace accepts match the order printed by printNamespaces. A chosen entry's
 * refid names an XML file beside the index, which is handed to Namespace.
 */
package net.cyrivia.analyze.doxygen

import groovy.util.slurpersupport.GPathResult

class Index {

    File file
    def xml

    Index(File f) {
        // The canonical form gives resolvePath a real parent directory even when a relative path
        // is passed in.
        this.file = f.getCanonicalFile()
        if (!file.exists())
            throw new FileNotFoundException()
        def slurper = new XmlSlurper()
        // external entities are not resolved while parsing
        slurper.setFeature("http://xml.org/sax/features/external-general-entities", false)
        slurper.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        xml = slurper.parse(file)
    }

    void printNamespaces() {
        GPathResult pr = xml.compound.findAll {
            it['@kind'] == 'namespace'
        }
        int nsCount = pr.size()
        println "[DEBUG] count of namespace : $nsCount"
        Integer idx = 0
        pr.each {
            println "$idx:" + it.name.text()
            idx++
        }
    }

    int countNamespaces() {
        GPathResult pr = xml.compound.findAll {
            it['@kind'] == 'namespace'
        }
        return pr.size()
    }

    Namespace getNamespace(int nsIndex) {
        GPathResult pr = xml.compound.findAll {
            it['@kind'] == 'namespace'
        }
        int nsCount = pr.size()
        // Valid indices run from 0 to count minus one, so with three namespaces index 3 throws.
        if (nsIndex < 0 || nsCount <= nsIndex)
            throw new IllegalArgumentException("nsIndex is out of bounds.")
        // A refid of abc resolves to abc.xml in the index file's directory.
        String refid = pr[nsIndex].@refid
        File f = resolvePath("${refid}.xml")
        return new Namespace(f)
    }

    Namespace getNamespace(String nsName) {
        throw new UnsupportedOperationException()
    }

    File resolvePath(String filename) {
        return new File(file.getParent(), filename)
    }

}
