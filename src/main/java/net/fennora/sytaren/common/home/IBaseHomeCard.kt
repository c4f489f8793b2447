package net.fennora.sytaren.common.home

/** The car-home card's base (written from IHomeView, which overrides these four). */
interface IBaseHomeCard {
    fun topClick()

    fun bottomLeftClick()

    fun bottomRightClick()

    fun getIHomeType(): IHomeType
}
