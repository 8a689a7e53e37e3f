/*
 * Holds a method's name, protection level and argument string; the static factory builds one from
 * a Doxygen XML memberdef element by reading its name child, prot attribute and argsstring child.
 */
package net.cyrivia.analyze.doxygen

import groovy.util.slurpersupport.GPathResult

/**
 * Represents a method in the Doxygen xml file
 */
class Method {

    String name
    String modifier
    String argsstring

    Method(String name, String modifier = null, String argsstring = null) {
        this.name = name
        this.modifier = modifier
        this.argsstring = argsstring
    }

    static Method getMethod(GPathResult memberdef) {
        String name = memberdef.name.text()
        // Assigning the GPath result to a String stores its text rather than the node itself.
        String mod = memberdef.@prot
        String args = memberdef.argsstring
        return new Method(name, mod, args)
    }

}
