/*
 * A job node that always reports active. Its isSupervisor result is computed once at construction
 * by walking up the parent chain.
 */
package com.app.core

open class ConstantFlagNode(parent: BaseListener?) : JobBase(true), ParentJob {
    private val inheritedFlag: Boolean

    override fun isActive(): Boolean {
        return true
    }

    override fun isSupervisor(): Boolean {
        return this.inheritedFlag
    }

    // True as soon as any ancestor job in the parent chain reports isSupervisor()
    private fun computeInheritedFlag(): Boolean {
        var job: JobBase = (getParentHandle() as? ChildLink)?.getJob() ?: return false
        while (true) {
            if (job.isSupervisor()) {
                return true
            }
            job = (job.getParentHandle() as? ChildLink)?.getJob() ?: return false
        }
    }

    /**
     * attachToParent must run first, because computeInheritedFlag starts its walk from
     * getParentHandle, which stays unlinked until then.
     */
    init {
        attachToParent(parent)
        this.inheritedFlag = this.computeInheritedFlag()
    }
}
